package com.dalbeto.entry;

/** Answer of content/getpushdetail: the pushed article. */
public class PushDetailResult extends BaseResult<GroupData> {
}
