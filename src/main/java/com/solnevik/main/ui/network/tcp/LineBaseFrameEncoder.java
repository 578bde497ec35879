package com.solnevik.main.ui.network.tcp;

import java.util.List;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

/** Ends each outgoing text with a line feed: the channel carries one message per line. */
public class LineBaseFrameEncoder extends MessageToMessageEncoder<String> {

    @Override
    protected void encode(ChannelHandlerContext ctx, String msg, List<Object> out) throws Exception {
        out.add(msg + "\n");
    }
}
