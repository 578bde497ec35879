package com.solnevik.main.ui.network.tcp;

import com.google.gson.Gson;
import com.solnevik.main.ui.model.AthleticsRequest;

import java.util.List;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

/** Writes a request as one line of JSON text (the line end is added by LineBaseFrameEncoder). */
public class RequestEncoder extends MessageToMessageEncoder<AthleticsRequest> {
    private final Gson mGson = new Gson();

    @Override
    protected void encode(ChannelHandlerContext ctx, AthleticsRequest msg, List<Object> out) throws Exception {
        out.add(mGson.toJson(msg));
    }
}
