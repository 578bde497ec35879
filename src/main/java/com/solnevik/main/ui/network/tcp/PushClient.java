/*
 * Keeps one long-lived Netty TCP connection to the push server, sends requests over it and turns
 * the server's replies into app-wide broadcasts. start() calls execute(), which connects and then
 * blocks its calling thread until the channel closes. When the channel becomes active, the handler
 * at once sends action 10001. send() records the ticket of each successfully written request under
 * its action, and an incoming line is broadcast only when it carries no ticket or one of those
 * recorded tickets. needConnected decides whether a dropped connection is reopened: start() sets
 * it, while close() and a pipeline exception clear it.
 */
package com.solnevik.main.ui.network.tcp;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.model.AthleticsRequest;
import com.solnevik.main.ui.model.AthleticsResponse;
import com.solnevik.main.ui.utils.SpUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.HashMap;

/**
 * 推送使用的客户端
 */
public class PushClient {
    private static final String TAG = "PushClient";
    private SocketChannel socketChannel;
    private Gson mGson = new Gson();
    /**
     * Maps an action to the ticket of its latest successful send. A newer send of the same action
     * replaces the older ticket, so a late reply to the earlier send is no longer matched.
     */
    private HashMap<Integer, String> mMarks = new HashMap<>();
    private static PushClient sPushClient;//单例
    // The one setting solnevik.server (URLConfigure) names the host; the push channel's TCP port is its HTTP port + 1.
    private static String host = java.net.URI.create(cn.solnevik.net.URLConfigure.LOGIN_SERVER_URL).getHost();
    /**
     * Example: a login URL on port 8080 makes the push channel connect to 8081.
     */
    private static int port = java.net.URI.create(cn.solnevik.net.URLConfigure.LOGIN_SERVER_URL).getPort() + 1;
    public static boolean isActive = true;
    // 断线后是否重连
    boolean needConnected = false;

    private PushClient() {
    }

    public void addMark(int order, String ticket) {
        mMarks.put(order, ticket);
    }

    /**
     * Scans every stored value, so the cost grows with the number of distinct actions sent, not
     * with the number of requests.
     */
    public boolean hasMark(String ticket) {
        return mMarks.containsValue(ticket);
    }


    public void setNeedConnected(boolean needConnected) {
        this.needConnected = needConnected;
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static PushClient getInstance() {
        if (sPushClient == null) {
            synchronized (PushClient.class) {
                if (sPushClient == null) {
                    sPushClient = new PushClient();
                }
            }
        }
        return sPushClient;
    }

    /**
     * 启动长链接
     */
    public void start() {
        // Set before connecting so that a later drop of this connection is reopened by
        // channelInactive.
        needConnected = true;
        // Only a live channel skips connecting. A channel that exists but is inactive, or no
        // channel at all, leads to execute(), which blocks this thread for as long as the new
        // connection lasts.
        if (socketChannel != null && socketChannel.isActive()) {
            System.out.println("已经连接");
        } else {
            System.out.println("长链接开始");
            execute();   // 连接服务器
        }
    }

    public void send(int action, int moduleId) {

        AthleticsRequest di = new AthleticsRequest();
        // The ticket is the send time in milliseconds as decimal text, so two sends in the same
        // millisecond get the same ticket.
        final String ticket = System.currentTimeMillis() + "";
        di.params.token = SpUtils.getToken();
        di.action = action;
        di.ticket = ticket;
        // Zero leaves params.moduleId unset here; the connection-opening 10001 request passes
        // zero.
        if (moduleId != 0) {
            di.params.moduleId = moduleId;
        }

        final int finalAction = action;
        // With no channel yet, or after close() has nulled it, the request is dropped and nothing
        // is broadcast.
        if (socketChannel != null) {
            // The listener is on the promise before the write starts, so the ticket is recorded
            // before the reply can be read, however late this thread runs on.
            socketChannel.writeAndFlush(di, socketChannel.newPromise().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture channelFuture) throws Exception {
                    // Only a successful write records the ticket, so a reply can be matched only
                    // to a request that actually went out; a failed write broadcasts
                    // com.athletic.again instead.
                    if (channelFuture.isSuccess()) {
                        //请求发送成功
                        Log.i("operationComplete", "operationComplete: ticket" + ticket);
                        addMark(finalAction, ticket);
                    } else {
                        //请求发送失败
                        Intent intent = new Intent();
                        intent.setAction("com.athletic.again");
                        UniApplication.getInstance().sendBroadcast(intent);
                    }
                }
            }));
        }


    }


    /**
     * Builds a fresh event-loop group and pipeline on each call, connects to host:port with a
     * 15-second connect timeout, and returns only after the channel closes or the connect throws.
     * The finally block then shuts the group down, so each connection owns its own group.
     */
    public void execute() {


        EventLoopGroup group = new NioEventLoopGroup();

        Bootstrap b = new Bootstrap();
        final LineBaseFrameEncoder lineBaseFrameEncoder = new LineBaseFrameEncoder();
        final RequestEncoder requestEncoder = new RequestEncoder();
        final RequestDecoder requestDecoder = new RequestDecoder();

        b.channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                //设置超时 15秒
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15000)
                .group(group)
                .handler(new ChannelInitializer<SocketChannel>() {

                    @Override
                    protected void initChannel(SocketChannel socketChannel) throws Exception {
                        // Netty passes inbound data through handlers in the order they are added,
                        // and passes outbound writes from the tail back toward StringEncoder.
                        // Received bytes are therefore split into lines before StringDecoder turns
                        // each line into text.
                        socketChannel.pipeline().addLast(new StringEncoder());// 字符串编码
                        // Each frame ends at a line break and may hold at most 1048576 bytes (1024
                        // × 1024); a longer line raises an exception instead of being buffered.
                        socketChannel.pipeline().addLast(new LineBasedFrameDecoder(1048576));   // 按行拆包，处理 tcp 粘包
                        socketChannel.pipeline().addLast(lineBaseFrameEncoder);
                        socketChannel.pipeline().addLast(requestEncoder);
                        // Fires an all-idle event after 180 seconds with neither a read nor a
                        // write; the handlers added after it receive that event.
                        socketChannel.pipeline().addLast(new IdleStateHandler(0, 0, 180)); // 读写空闲 180 秒
                        socketChannel.pipeline().addLast(new StringDecoder());  // 取字节流   转成字符串
                        socketChannel.pipeline().addLast(new HeartbeatHandler());
                        socketChannel.pipeline().addLast(requestDecoder);
                        socketChannel.pipeline().addLast(new AppClientHandler());   // 处理逻辑
                    }
                });
        try {
            // sync() waits for the connect and rethrows its failure, so a refused or timed-out
            // connect ends in the catch block below.
            ChannelFuture cf = b.connect(host, port).sync();
            cf.awaitUninterruptibly();
            if (cf.isCancelled()) {

                Log.e(TAG, "Netty Close by User !!!!!");

            } else if (!cf.isSuccess()) {

                Log.e(TAG, "Netty Error !!!!!");
                cf.cause().printStackTrace();
                start();

            } else {

                // channelActive also stores the channel, and it can run before this line.
                socketChannel = (SocketChannel) cf.channel();   // 建立一个通道

                Log.d(TAG, "Netty Connection Success !!");

            }
            // Blocks here for the life of the connection; the group is released in the finally
            // block only after the channel closes.
            cf.channel().closeFuture().sync();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            group.shutdownGracefully();
        }

    }

    /**
     * The last inbound handler: it receives each decoded line as a String and reacts to the
     * channel's active, inactive and exception events.
     */
    private class AppClientHandler extends SimpleChannelInboundHandler<String> {   // 内部类

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            Log.i("AppClientHandler", "channelActive: 建立连接" + ctx.name());
            // Every new connection, including each reconnect, first sends action 10001 with no
            // module. The channel is taken here: connect may not have returned it to execute yet.
            socketChannel = (SocketChannel) ctx.channel();
            send(10001, 0);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            // close() and exceptionCaught clear needConnected before closing, so only unexpected
            // drops reconnect. The reconnect runs on a thread of its own: start() blocks until the
            // new connection closes, and this event-loop thread must go on to end the old one.
            if (needConnected) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }).start();
            }
            ctx.close();    // 会主动断开链接
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            cause.printStackTrace();
            // Cleared before closing so that the channelInactive which follows starts no
            // reconnect; listeners learn of the failure through com.athletic.error instead.
            needConnected = false;
            ctx.close();
            Intent intent = new Intent();
            intent.setAction("com.athletic.error");
            UniApplication.getInstance().sendBroadcast(intent);
        }

        @Override
        protected void messageReceived(ChannelHandlerContext ctx, String msg) throws Exception {    // 接收返回
            Log.i("TCP Received", msg);
            // Each line is one JSON document mapped onto AthleticsResponse.
            AthleticsResponse dResponse = mGson.fromJson(msg, AthleticsResponse.class);
            // A reply with no ticket is a server push and passes this check. Any other reply
            // passes only when hasMark finds its ticket, meaning it answers the latest successful
            // send of some action.
            if (TextUtils.isEmpty(dResponse.ticket) || hasMark(dResponse.ticket)) {
                Intent intent = new Intent();
                // Maps the server's result code to a broadcast action; the full JSON line travels
                // as the "player" extra, so receivers parse what they need.
                switch (dResponse.code) {
                    case 50005:
                        intent.setAction("com.athletic.new");
                        break;
                    case 50000:
                        intent.setAction("com.athletic.pass");
                        break;
                    case 100003:
                        intent.setAction("com.athletic.not.pass");
                        break;
                    case 50006:
                        intent.setAction("com.athletic.start");
                        break;
                    case 50004:
                        intent.setAction("com.athletic.un.exist");
                        break;
                    case 50001:
                        intent.setAction("com.athletic.join");
                        break;
                    case 50002:
                        intent.setAction("com.athletic.exit");
                        break;
                    case 50003:
                        intent.setAction("com.athletic.continue");
                        break;
                    case 50007:
                        intent.setAction("com.athletic.leave");
                        break;
                    case 50008:
                        intent.setAction("com.athletic.progress");
                        break;
                    case 50009:
                        intent.setAction("com.athletic.result");
                        break;

                }
                intent.putExtra("player", msg);
                UniApplication.getInstance().sendBroadcast(intent);
            }


        }
    }

    public void close() {
        // Cleared first so that the channelInactive caused by this close does not reopen the
        // connection.
        needConnected = false;
        if (socketChannel != null) {
            socketChannel.close();
        }
        // While the field is null, send() does nothing and isOpen() reports false, until a new
        // connection becomes active.
        socketChannel = null;
    }

    /**
     * Reports whether the current channel is open, and false when there is no channel.
     */
    public boolean isOpen() {
        // 判断通道 是否开启  发消息用
        boolean isOpen = false;
        if (socketChannel != null) {
            System.out.println(socketChannel.isOpen());
            isOpen = socketChannel.isOpen();
        }
        return isOpen;
    }

}
