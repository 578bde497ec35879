/*
 * Event holding a tag with an exam bean and a question bean; each field stays null until assigned.
 */
package com.solnevik.main.ui.arena.event;

import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.exercise.model.RealExamBeans;

/*"更新模拟考试主界面 不同的 ui 表现"*/
public class ArenaExamMainUpdateEvent {

    public String tag;

    public RealExamBeans.RealExamBean realExamBean;

    public ArenaExamQuestionBean questionBean;

}
