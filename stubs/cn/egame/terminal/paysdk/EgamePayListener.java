package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the Telecom pay SDK's pay listener.
 */
public interface EgamePayListener {

    void payCancel(Map<String, String> params);

    void payFailed(Map<String, String> params, int errorCode);

    void paySuccess(Map<String, String> params);

}
