/*
 * Base64-encodes the input string's bytes and XORs each resulting character with the repeating key
 * "telreria" to build the returned string.
 */
package cc.telreria.cosplay.android.http;

import cc.telreria.cosplay.android.util.Base64Encoder;

public class StringDecoder {
	public static String decode(String s)
	{
		char encoded[] = (new String(Base64Encoder.encode(s.getBytes()))).toString().trim().toCharArray();
		char key[] = "telreria".toCharArray();
		char output[] = new char[encoded.length];
		int i = encoded.length % key.length;
		for(int j = 0; j < encoded.length; j++)
		{
			
			output[j] = (char)(encoded[j] ^ key[i]);
			
			// The key index starts at length mod 8, wraps at the key end, and is also reset to 0
			// once, right after position length/3 + 11.
			if(++i == key.length || j == encoded.length / 3 + 11)
			{
				i = 0;
			}
		}
		return String.valueOf(output);
	}
}
