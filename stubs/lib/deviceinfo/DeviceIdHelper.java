// Stand-in for the device-id helper library that com.ut.device.DeviceUtils calls (not served by any registry).
package deviceinfo;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
