/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the result as 40 lowercase hex characters.
 */
package klr.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要，小写十六进制。
 */
public class AddSha1 {

	public static String encrypt(String str) {
		try {
			byte[] b = MessageDigest.getInstance("SHA-1").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking with 0xff keeps a negative byte from being sign-extended, so -1 becomes
				// "ff" and not a long run of f's.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
