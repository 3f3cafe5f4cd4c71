package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.Question;
import java.util.ArrayList;

/** Answer of ask/governmentsort?gid=: questions of a topic ranked. */
public class AskQuestionRankResult extends BaseResult<ArrayList<Question>> {
}
