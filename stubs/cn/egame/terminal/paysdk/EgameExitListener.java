package cn.egame.terminal.paysdk;

/**
 * Stand-in for the Telecom pay SDK's exit listener.
 */
public interface EgameExitListener {

    void cancel();

    void exit();

}
