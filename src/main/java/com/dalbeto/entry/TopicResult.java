package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of content/getlistbytopicid: the topic's other items. */
public class TopicResult extends BaseResult<ArrayList<GroupData>> {
	private static final long serialVersionUID = 1L;
}
