package com.solnevik.main.ui.network.tcp;

import java.util.List;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

/** Passes each received line on to the client's handler; empty lines (heartbeats) are dropped. */
public class RequestDecoder extends MessageToMessageDecoder<String> {

    @Override
    protected void decode(ChannelHandlerContext ctx, String msg, List<Object> out) throws Exception {
        if (msg.trim().length() > 0) {
            out.add(msg.trim());
        }
    }
}
