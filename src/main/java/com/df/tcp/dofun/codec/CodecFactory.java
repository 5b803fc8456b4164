/*
 * Hands out one fixed decoder and one fixed encoder for every session and ignores the session
 * argument. Since all sessions share them, any per-session state must live in the session and not
 * in their fields.
 */
package com.df.tcp.dofun.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Pairs the given decoder and encoder for a session's codec filter.
 */
public final class CodecFactory implements ProtocolCodecFactory {
	private final ProtocolDecoder decoder;
	private final ProtocolEncoder encoder;

	public CodecFactory(ProtocolDecoder decoder, ProtocolEncoder encoder) {
		this.decoder = decoder;
		this.encoder = encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}
}
