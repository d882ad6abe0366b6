/*
 * HTTP GET message whose server address is parsed from the connection string given at
 * construction.
 */
package com.lanrilor.net;

public class ReachMessage extends HttpGetMessage
{
    private final String url;
    public ReachMessage(String path ,String url){
        super(path);
        this.url = url;
    }

    @Override
   public ServerAddress2 createConnection(){
        return ServerAddress2.fromConnectionString(url, false);
    }
}
