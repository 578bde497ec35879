/*
 * Turns encrypted rich text into HTML. toHtml decrypts the input with AES.dec and then applies the
 * regex rewrites in UBB_FILTERS in order, each one working on the previous result.
 */
package cn.solnevik.net;

import android.content.Context;

import cn.solnevik.decrypt.aes.AES;

public class UBB {
	private static UBB ub = null;
	private String[][] UBB_FILTERS = null;

	private UBB(final Context context) {
		String root_path = "file:///"
				+ PathConfigure.getInstance(context).getCachePath();
		UBB_FILTERS = new String[][] {
				{ "<!--\\[(?i)img.*?\\](.)(\\w+\\.\\w{3})\\[/(?i)img\\]-->","<img src='" + root_path + "$1/$1$2' onclick='javascript:imgclk(&#39;$1/$1$2&#39;)'/>" },
				{ "<p style=\"display: inline;\">(.+)<\\/p>", "$1" },
				{ "<span style=\"text-decoration: underline;\">(.+)</span>","$1" },
				{ new String(new char[]{57347}),""}, //去除特殊字符
				{ "'","\\\\'" }, //处理单引号
				{ "\\\\n","\\\\\\\\n" }, //\n转义处理
		};
	}

	public String toHtml(String str) {
		String newStr = AES.dec(str);
		for (String[] re : UBB_FILTERS) {
			newStr = newStr.replaceAll(re[0], re[1]);
		}
		return newStr;
	}

	public static UBB getInstance(Context context) {
		if (ub == null) {
			ub = new UBB(context);
		}
		return ub;
	}
}
