/*
 * Holds a text ability report taken from a JSON reply: eight string fields, each copied from one
 * key of the nested "data" object by loadFromJson. The setters can also fill or override fields
 * one at a time. The class implements Serializable with a fixed version id, so instances can be
 * written out and read back whole.
 */
package cn.solnevik.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能力报告(json)
 * 
 *
 */
public class AbilityReport implements Serializable {

    /**
     * Fixed at 1 rather than computed from the class shape. Incompatible field changes must bump
     * it, or old serialized copies will be read into the wrong layout.
     */
    private static final long serialVersionUID = 1L;
    private String            synthetic;     //综合能力概述
    private String            commonsense;   //常识判断
    private String            language;      //语言理解与表达
    private String            quantityrel;   //数量关系
    private String            inference;     //判断推理
    private String            dataanalysis;  //资料分析
    private String            othersability; //其他能力测评
    /**
     * Kept as the string the server sends; nothing here parses it as a number, so callers must
     * convert it themselves.
     */
    private String            defeatpercent; //超越百分比

    public String getSynthetic() {
        return synthetic;
    }
    public void setSynthetic(String synthetic) {
        this.synthetic = synthetic;
    }
    public String getCommonsense() {
        return commonsense;
    }
    public void setCommonsense(String commonsense) {
        this.commonsense = commonsense;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public String getQuantityrel() {
        return quantityrel;
    }
    public void setQuantityrel(String quantityrel) {
        this.quantityrel = quantityrel;
    }
    public String getInference() {
        return inference;
    }
    public void setInference(String inference) {
        this.inference = inference;
    }
    public String getDataanalysis() {
        return dataanalysis;
    }
    public void setDataanalysis(String dataanalysis) {
        this.dataanalysis = dataanalysis;
    }
    public String getOthersability() {
        return othersability;
    }
    public void setOthersability(String othersability) {
        this.othersability = othersability;
    }
    public String getDefeatpercent() {
        return defeatpercent;
    }
    public void setDefeatpercent(String defeatpercent) {
        this.defeatpercent = defeatpercent;
    }
    /**
     * Reads the eight strings from the "data" object. Returns false if "data" or any key is
     * missing or mistyped; the error is printed and the fields may then be stale or partly updated.
     */
    public boolean loadFromJson(JSONObject json) {
        JSONObject jsonData;
        try {
            // If "data" is absent or not an object, getJSONObject throws before any setter runs,
            // so every field keeps its earlier value.
            jsonData = json.getJSONObject("data");

            // Keys are read in a fixed order and each setter runs right after its read. A failure
            // on, say, "inference" leaves synthetic, commonsense, language and quantityrel already
            // replaced.
            setSynthetic(jsonData.getString("synthetic"));
            //常识判断
            setCommonsense(jsonData.getString("commonsense"));
            setLanguage(jsonData.getString("language"));
            //数量关系
            setQuantityrel(jsonData.getString("quantityrel"));
            //判断推理
            setInference(jsonData.getString("inference"));
            //资料分析
            setDataanalysis(jsonData.getString("dataanalysis"));
            //其他能力测评
            setOthersability(jsonData.getString("othersability"));
            //超越
            setDefeatpercent(jsonData.getString("defeatpercent"));
        } catch (JSONException e) {
            // The caller learns only the false result; the detail goes to the stack trace output.
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
