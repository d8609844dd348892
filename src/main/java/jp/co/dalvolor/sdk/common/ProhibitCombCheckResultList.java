/*
 * Collects rule-check results as (prohibitId, pcMsgId, changeValueId) triples, and it skips any
 * triple whose prohibitId and pcMsgId match an entry already held. The index accessors return null
 * or 0 for an index out of range, so a caller can read up to size() without checks.
 */
package jp.co.dalvolor.sdk.common;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalvolor.sdk.util.Logger;

public class ProhibitCombCheckResultList {
    private static final String CLASS_NAME = "ProhibitCombCheckResultList";

    public List<Result> results = new ArrayList<Result>();

    /**
     * changeValueId is not part of the duplicate test. Example: add(5, 7, 1) followed by add(5, 7,
     * 2) logs a duplicate and keeps only the first, so getChangeValueID(0) returns 1.
     */
    public void add(int prohibitID, int pcMsgId, int changeValueId) {
        if (results == null) {
            results = new ArrayList<Result>();
        }
        for (Result result : results) {
            if (result.prohibitId == prohibitID && result.pcMsgId == pcMsgId) {
                Logger.debug(CLASS_NAME, "duplication prohibitID=" + prohibitID + ", pcMsg=" + pcMsgId);
                return;
            }
        }
        Logger.debug(CLASS_NAME, "add prohibitID=" + prohibitID + ", pcMsg=" + pcMsgId);
        results.add(new Result(prohibitID, pcMsgId, changeValueId));
    }

    public int size() {
        return (results != null) ? results.size() : 0;
    }

    public Result get(int index) {
        // Any index below 0 or at or past size() returns null.
        if ((index >= 0) && (index < size())) {
            return results.get(index);
        } else {
            return null;
        }
    }

    public int getProhibitID(int index) {
        final Result result = get(index);
        // 0 is returned both for an index out of range and for a stored id of 0.
        return (result != null) ? result.prohibitId : 0;
    }

    public int getPcMsgID(int index) {
        final Result result = get(index);
        return (result != null) ? result.pcMsgId : 0;
    }

    public int getChangeValueID(int index) {
        final Result result = get(index);
        return (result != null) ? result.changeValueId : 0;
    }

    public class Result {
        public int prohibitId;//prohibit_id
        public int pcMsgId;
        public int changeValueId;

        public Result(int prohibitID, int pcMsgId, int changeValueId) {
            this.prohibitId = prohibitID;
            this.pcMsgId = pcMsgId;
            this.changeValueId = changeValueId;
        }
    }
}
