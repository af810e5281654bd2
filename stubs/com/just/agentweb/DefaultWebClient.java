// Stand-in for AgentWeb's DefaultWebClient: only the constant that MainActivity names.
package com.just.agentweb;

public class DefaultWebClient {
    /**
     * Only ASK is defined in this stub; AgentWeb's enum also offers other ways.
     */
    public enum OpenOtherPageWays { ASK }
}
