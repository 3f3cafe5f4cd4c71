package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.GroupData;
import java.util.ArrayList;

/** Answer of ask/detail: the question's floors. */
public class AskDetailResult extends BaseResult<ArrayList<GroupData>> {
}
