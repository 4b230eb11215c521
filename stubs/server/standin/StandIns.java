package standin;

/**
 * Stand-in for the merge and channel servers (not rebuilt here): every route they answer, on one
 * local server.
 */
public final class StandIns {

    private StandIns() {
    }

    public static StandInServer create() {
        StandInServer server = new StandInServer();
        MergeServer.register(server);
        return server;
    }
}
