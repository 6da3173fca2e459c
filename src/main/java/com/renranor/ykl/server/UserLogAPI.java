/*
 * Remote service contract with one generic call that takes and returns a parameter map.
 */
package com.renranor.ykl.server;

import java.io.Serializable;
import java.util.Map;

public interface UserLogAPI extends Serializable{
	Map invokeService(Map paramsMap);
}
