/*
 * Encodes the plugin's byte records as single-line strings for the game and decodes them back.
 * Both directions use NO_WRAP.
 */
package up;

/**
 * Base64 without line breaks, over android.util.Base64.
 */
final class Base64
{
	private Base64()
	{
	}

	public static final String encode(byte[] b)
	{
		return android.util.Base64.encodeToString(b,android.util.Base64.NO_WRAP);
	}

	public static final byte[] decode(String s)
	{
		return android.util.Base64.decode(s,android.util.Base64.NO_WRAP);
	}
}
