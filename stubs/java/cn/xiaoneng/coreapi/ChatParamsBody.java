// Stand-in for the Xiaoneng (Ntalker) chat SDK (not served by any registry): the chat-window parameters the code fills in.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public ItemParamsBody itemparams = new ItemParamsBody();

    public static class ItemParamsBody {
        public int appgoodsinfo_type;
        public int clientgoodsinfo_type;
        public int clicktoshow_type;
        public String goods_id;
    }
}
