/*
 * Builds a byte record in memory through DataOutputStream's big-endian writes. toByteArray returns
 * everything written so far.
 */
package up;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A record for the game; a string is its UTF-8 byte length, then those bytes.
 */
final class RawOutputStream extends DataOutputStream
{
	public RawOutputStream()
	{
		super(new ByteArrayOutputStream());
	}

	public void writeString(String s) throws IOException
	{
		byte[] b=s.getBytes(StandardCharsets.UTF_8);
		// The length is the UTF-8 byte count, not the char count: "é" gives 00 00 00 02 then C3
		// A9.
		writeInt(b.length);
		write(b);
	}

	public byte[] toByteArray()
	{
		return ((ByteArrayOutputStream)out).toByteArray();
	}
}
