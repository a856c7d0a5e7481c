/*
 * Turns Base64 text into a plaintext string: it Base64-decodes the input, decrypts the bytes with
 * AESUtil.decrypt2 under a caller-given key, and builds a String from the result. No decompression
 * step takes place despite the name. isBlank guards the input, so null, empty or whitespace-only
 * text yields null and never reaches decoding. main runs a self-test that decrypts a fixed input
 * with AES_KEY and prints the result.
 */
package com.ralsalia.weather.util;

import com.net.core.unit.AESUtil;

/**
 * 加密解密压缩工具类
 *
 */
public class EncryptCompressUtils {

	/**
	 * 真正使用的加密key
	 */
	public static final String AES_KEY = "REPLACE_WITH_KEY";

	/**
	 * 输入加密后的字符串，输出经过解密解压缩的字符串
	 */
	public static String decryptUncompress(String str, String aesKey) throws Exception {

		// Blank input returns null before any decoding, so callers must handle null as well as any
		// exception the decrypt step throws.
		if (isBlank(str)) {
			return null;
		}

		byte[] base64Data = Base64Utils.decodeBase64(str);
		// The key string is passed unchanged to AESUtil.decrypt2, so it must match whatever that
		// method expects.
		byte[] data2Decompress = AESUtil.decrypt2(base64Data, aesKey);
		// The String uses the platform default charset, so non-ASCII plaintext decodes correctly
		// only if it was encoded the same way.
		return new String(data2Decompress);
	}

	/**
	 * 判断输入字符串是否为空
	 *
	 * @return str为空时返回true；否则返回false
	 */
	public static boolean isBlank(String str) {
		int strLen;
		// The assignment inside the condition stores the length only when str is non-null, and the
		// for loop reuses it.
		if ((str == null) || ((strLen = str.length()) == 0)) {
			return true;
		}
		// Any single character that is not whitespace ends the scan with false. For example, "
		// \t" returns true and " a" returns false.
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static void main(String[] args) throws Exception {

		decryptUncompressTest();
	}

	private static void decryptUncompressTest() throws Exception {
		// A fixed encrypted sample that the test decrypts with AES_KEY and prints.
		String input = "ISQCW02VBXJ8T2HX1hFBixyNGbI5YwhMqPS+UNAHy/bpTRSbSnl8AalA2EAUp1vD19CETZmht8JjherdjyKeP0SE2ERqHdyPAvzH4wEXS1AAWnGPoICmnUw2FBzdbOzE4RLQFeKWgmDNFGGupABYg3lda6kqUicw1/Wg6QLKkncRnOfFduOdbeKYPxODVgSlXbL8NfhKX7b2i2I3IgWcfomN2gUfi733GWat+Dbf9FFQrH8Vs2Y1JzPFndV0Oh/wRPGG0odEQhu018KqtqjxXUGC/8LanB8WGpZe0ikI7X4Zt+VmjS8Ncm544NzRYi1hOgMtGsO9kFPVJLSEDWjPAHnJ6D2PEIb7fVrdNrrC/dCWv7iCgfSD+XsHzecY+H7HPHfiC4N/BldgmQH1QFMA93mK4MPGtt4TG3lqXy7PpfCiuK2p1T4ZXmlLY3T4Y4cegBUM3FFlTQSTxtmQ+OAsfI2u4pgDwKVvucvnK/Bl/97+IUidTcwoaOxIuihrtA2K740Yw0erzivoENaySwN6h+97yWR7d4pG23NnaK1VYG+Xktwk/1SCkujEFus4uQ8aJKp0vLiv1XVCad6CcWA1zqDh7/66ScP8Bhtq8aYa7T55c1TvQvkYd9DyS4cV9/LXMtrVw3VIeOi8ggaPl4zqlh2vy5xUI7uFmkXFx0bYdMhbbsWi3saDVAZp3SDioTljFGVMEQsolSD5vWTlnKWcmqmjr82SRd0vbSQFGuKGHTILHz4RjpCBAp/STfCL14KU0lmkgP7KiBEqV1q5XbJY14UIAIy61c7G0zRssw82q8FBb0cZ648c72UPco1+hzjvH3qA1ViDuSI2SAY9WH/QworBDUp9WwqhO51vdAc37MsNTVwk8KZC+KGqx/ik+jFKAzpq7pxjni/ZT9y2MoVSAWvJaGJuHhBL3XrlUtMuJTtAk/fNOXNMwjYi/WZAMq2pGe+Nz9DQxss0/d/yaPJFlKjT6X5SBEOuwSL9rVTC/mPvzxEWmNGUUGVKFJWDKgHFRdaLyM2fLBOqHOne0DmSdSqqunqiLJWkm205ExgWvnpEVky5YNb1QET+EFQxVuExBwikQAMaRqmQ8s/UBCbHSMzfL0DuYgFo+AkE5WUl1pgNlxuC6atD8f/T9Kx/fzWFXsHgmh8cq0AC8y0Df5w1EmUYFnGPokYdv/zrhnVPPWRhQDoYtZr/HNL3LOiFAgxAnJgKsuQFlSJV5NkNZutRg4vWS80zub6aukVZFZbdyQqyLNLQho2txq5JRIT1FPbxv2Xu/bbOsJtTnBB7k+3Rch2cGG4HUOsBUo3hxUllH286ZvDm1QZc/qhimHhqHJBZUmPV3UxTAALeTSrfxwLu/7nvOnK2tA9M2To9pzD47bZB2OLtuC9pHWAzlrdNxPQRxppkUjYXA9uIr/xhIUnAqVzqZ26Stqd8PyKDb+mU8JVgGyy89FzZ06S45Edj7co3O3AWHQMw+8IzwUv1qZrqhwMp1gzQgfvkoubfEOZfqUkPunLhiZZski40IhcT0UDozMLvspJhK9dm9sUiFJjnsUZRk0iDouJ/l8LMgxnEBhmr6BqctsO/+zraXUIHKeRF/4PhHnoGFeqXPa0sD72imUYNIKUzTjhuagLuNicmFQibVG1MCXD8Foog+Y9hESwXvA/kd5v9BGmwK9yrngNAMip1TdG75sH2bLPXDJj7sgOOiRDM6EWENTxJUrsSxCwsYcUDPlhXHobjoCO5falsE1pE99Fd6Eg5hUfNHr5OwmMgtH7YA8KwHK83Ia0Cddvqwl3qZ/DlYWv7z8+SLMjXWRVcvvX/ZGXjLPr9yptaFuUvjdRAX3e7RRbOPiztroOApYytDQs1mL/Y27nl+zvWBnkISlCZM1bZSOf0ILm+0qb/Br5MEaLijik0hE+ZRYluablKTf5hSl9kmr046zUgXf1loJFY57RyapfR6EhdfKZUAY6UaYgBSJNGXWh137n8qILIuG7vlvFCP7hzWp/C9Ly5HSIvpS8IFIGOgfNXg7aFazsqvtxQqiua/CBFhTP8U0CoT9QyPg3xdZVk75S2ADvWaog8Pb4+ntOV8DEi8x+6n9NUPxqugKzE07EwRuS65Tez67hQ5t+d10nB+TSNykSLoarC1vfiEBLRrt7vpr2Pkxr5lzVFWicIxlalcTRLrYuHqRvDw6LBLDJEdrfM1NKOzBJg3i2ei+TpV6CA1RhgEIqmBDFsxNlaGBt4zdPtoMvbdYFHl7t6Fv4lrGSKsMjFsQ+zZlqk6VfznQurnn4=";
		String str = EncryptCompressUtils.decryptUncompress(input, AES_KEY);
		System.out.println(str);
	}

}
