package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of content/getlistbytopicid: the topic's other items. */
public class TopicResult extends BaseResult<ArrayList<GroupData>> {
}
