/*
 * Builds one analysis entry from a JSON reply. The "data" string is first converted by UBB.toHtml.
 * The converted text is then parsed as a JSON object to read the question id and whether a stem is
 * present. The converted text itself is kept as the analysis content.
 */
package cn.solnevik.bean;

import android.content.Context;

import cn.solnevik.net.UBB;

import com.general.basis.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class Analyze {
    private int     m_nQID;
    private String  m_strAnalyze;   //解析内容(answer)
    private boolean m_bHasStem;     //是否附带stem字段
    
    public int getQID() {
        return m_nQID;
    }
    public void setQID(int nQID) {
        m_nQID = nQID;
    }
    public String getAnalyze() {
        return m_strAnalyze;
    }
    public void setAnalyze(String strAnalyze) {
        m_strAnalyze = strAnalyze;
    }
    public boolean getStem() {
        return m_bHasStem;
    }
    public void setStem(boolean bStem) {
        m_bHasStem = bStem;
    }
    public boolean loadFromJson(Context context, JSONObject json) {
        String strData = null;
        JSONObject answer = null;
        try {
            strData = json.getString("data");
            // The conversion runs before parsing, so the JSON is parsed from the converted text.
            // If that text is not a JSON object, the constructor below throws and false is
            // returned.
            strData = UBB.getInstance(context).toHtml(strData);
            answer = new JSONObject(strData);
            // Set only after the converted text parsed as an object. On a parse failure the
            // earlier analysis text stays.
            setAnalyze(strData);
            if (answer != null && answer.has("qid")) {
                // When "qid" is absent, the previous QID is kept; it is 0 on a fresh instance.
                setQID(answer.getInt("qid"));
            }
            if(answer != null && answer.has("stem")){
                // The flag is whatever Utility.isAvailable reports for the stem string. A missing
                // "stem" key forces false.
                setStem(Utility.isAvailable(answer.getString("stem")));
            } else {
                setStem(false);
            }
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
