package com.solnevik.main.ui.arena;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;

import java.util.ArrayList;
import java.util.List;

/** Turns server data into the arena's beans. */
public class ArenaExamDataConverts {

    /** A question as the arena screens show it; single choice (99) and true/false (109) are single-choice. */
    public static ArenaExamQuestionBean convertFromExerciseBean(ExerciseBeans.ExerciseBean exercise) {
        ArenaExamQuestionBean bean = new ArenaExamQuestionBean();
        bean.id = exercise.id;
        bean.type = exercise.type;
        bean.stem = exercise.stem;
        bean.material = exercise.material;
        bean.answer = exercise.answer;
        bean.analysis = exercise.analysis;
        bean.from = exercise.from;
        bean.pointsName = exercise.pointsName;
        bean.meta = exercise.meta;
        bean.isSingleChoice = exercise.type == 99 || exercise.type == 109;
        bean.questionOptions = new ArrayList<>();
        if (exercise.choices != null) {
            for (String choice : exercise.choices) {
                ArenaExamQuestionBean.Option option = new ArenaExamQuestionBean.Option();
                option.content = choice;
                bean.questionOptions.add(option);
            }
        }
        return bean;
    }

    /** The arena of a push line {code, message, ticket, data}; null when the line holds none. */
    public static ArenaDetailBean parseArenaDetailFromPush(String line) {
        try {
            JsonObject o = JsonParser.parseString(line).getAsJsonObject();
            if (!o.has("data") || !o.get("data").isJsonObject()) {
                return null;
            }
            return new Gson().fromJson(o.get("data"), ArenaDetailBean.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The collected question ids of {code, data}, where data is a JSON array or its text. */
    public static List<Integer> parsePractiseCollectionList(JsonObject response) {
        List<Integer> ids = new ArrayList<>();
        if (response == null || !response.has("data") || response.get("data").isJsonNull()) {
            return ids;
        }
        JsonElement data = response.get("data");
        JsonArray array = data.isJsonArray() ? data.getAsJsonArray() : JsonParser.parseString(data.getAsString()).getAsJsonArray();
        for (JsonElement e : array) {
            ids.add(e.getAsInt());
        }
        return ids;
    }
}
