package com.solnevik.main.ui.arena.Beans;

import com.solnevik.main.ui.base.BaseResponseModel;

/** The reply of the arena detail request: {code, message, data: ArenaDetailBean}. */
public class ArenaDetailBeans extends BaseResponseModel<ArenaDetailBean> {
}
