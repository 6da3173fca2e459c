package com.renranor.ykl.utils;

import java.security.SecureRandom;
import java.util.Locale;

/** Makes the 6-digit code that the server texts to the user and the user types back. */
public class VerifyCodeUtil {
	private static final VerifyCodeUtil INSTANCE = new VerifyCodeUtil();
	private final SecureRandom random = new SecureRandom();

	public static VerifyCodeUtil getInstance() {
		return INSTANCE;
	}

	public String generateCode() {
		// nextInt gives 0 to 999999; %06d pads, so 42 becomes 000042 and every code has six
		// digits.
		return String.format(Locale.US, "%06d", random.nextInt(1000000));
	}
}
