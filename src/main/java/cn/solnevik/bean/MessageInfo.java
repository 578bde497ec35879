package cn.solnevik.bean;

/**
 * A message to the user: id, kind (usetype), title, content, read flag (1 = read) and creation
 * time. Stored in the local ns_messages table.
 */
public class MessageInfo {
	private long msgid;
	private int usetype;
	private String title;
	private String content;
	private Integer readed;
	private String createtime;

	public MessageInfo(long msgid, int usetype, String title, String content, int readed, String createtime) {
		this.msgid = msgid;
		this.usetype = usetype;
		this.title = title;
		this.content = content;
		this.readed = readed;
		this.createtime = createtime;
	}

	public long getMsgid() {
		return msgid;
	}

	public int getUsetype() {
		return usetype;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Integer getReaded() {
		return readed;
	}
}
