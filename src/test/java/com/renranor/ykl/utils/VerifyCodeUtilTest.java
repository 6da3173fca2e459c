/*
 * Draws 20 codes from the VerifyCodeUtil singleton, requires each one to be exactly six digits,
 * and requires at least two distinct values among them.
 */
package com.renranor.ykl.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashSet;
import java.util.Set;

import com.renranor.ykl.YklTestRunner;

@RunWith(YklTestRunner.class)
public class VerifyCodeUtilTest {

	@Test
	public void codesAreSixDigitsAndVary() {
		Set<String> codes = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			String code = VerifyCodeUtil.getInstance().generateCode();
			assertTrue(code, code.matches("\\d{6}"));
			codes.add(code);
		}
		assertTrue(codes.size() > 1);
	}
}
