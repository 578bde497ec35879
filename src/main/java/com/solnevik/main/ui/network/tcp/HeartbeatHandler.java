package com.solnevik.main.ui.network.tcp;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;

/** When the connection has been idle (IdleStateHandler's event) it writes an empty line, the heartbeat. */
public class HeartbeatHandler extends ChannelHandlerAdapter {

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            ctx.writeAndFlush("");
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }
}
