/*
 * Turns any message object into its toString text plus CRLF, encodes that as UTF-8 and writes it
 * as one buffer. A null message is sent as the text null.
 */
package com.df.tcp.dofun.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import java.nio.charset.StandardCharsets;

/**
 * Writes each message as one text line ending in CRLF.
 */
public final class packageEncoder_dofun extends ProtocolEncoderAdapter {
	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
		out.write(IoBuffer.wrap((message + "\r\n").getBytes(StandardCharsets.UTF_8)));
	}
}
