// Stand-in for the app's backend: command-line start.
// java -jar stubs/server/target/server-1.0-all.jar [port (default 8088)] [state.json]
package com.belvenor.server;

public final class Main {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Server s = Server.start(port, args.length > 1 ? args[1] : null);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (review page: " + s.baseUrl() + "admin)");
        Thread.currentThread().join();
    }
}
