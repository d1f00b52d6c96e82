/*
 * Hands out pooled MySQL connections built from the settings fixed at construction, and keeps the
 * connections given back in a free list shared by all callers. A request scans that list for the
 * first entry whose connection has the same user and password, removes it and returns it. With no
 * match, a fresh connection is opened. The scan and storeConnection both lock the data source, so
 * two concurrent requests can't take the same list entry.
 */
package gwe.sql;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Holds the connection settings and keeps the gweMysqlPooledConnection objects given back by
 * their close() for the next request of the same account.
 */
public class gweMysqlConnectionPoolDataSource implements ConnectionPoolDataSource
{
	private String host;
	private int port;
	private String database;
	private String user;
	private String password;
	private String encoding;
	private boolean useSocketChannel;
	/**
	 * Holds pooled connections that were given back and not yet reused; an entry leaves the list
	 * when it is handed out, so a connection in use is not listed here.
	 */
	private Vector free = new Vector();


	public gweMysqlConnectionPoolDataSource(String host, int port, String database, String user,
											String password, String encoding, boolean useSocketChannel)
	{
		this.host = host;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;
		this.encoding = encoding;
		this.useSocketChannel = useSocketChannel;
	}


	public PooledConnection getPooledConnection() throws SQLException
	{
		return getPooledConnection(user, password);
	}


	public synchronized PooledConnection getPooledConnection(String user, String password) throws SQLException
	{
		for (int i = 0; i < free.size(); i++)
		{
			gweMysqlPooledConnection pc = (gweMysqlPooledConnection) free.get(i);
			gweMysqlConnection conn = (gweMysqlConnection) pc.getOrgConnection();
			if (conn.user.equals(user) && conn.password.equals(password))
			{
				free.remove(i);
				return pc;
			}
		}
		return new gweMysqlPooledConnection(this,
			new gweMysqlConnection(host, port, database, user, password, encoding, useSocketChannel));
	}


	/**
	 * Called by gweMysqlPooledConnection.close(): keeps the connection for reuse.
	 */
	public synchronized void storeConnection(gweMysqlPooledConnection pc)
	{
		// A second close of the same connection adds nothing, so one connection can't be handed to
		// two later requests.
		if (! free.contains(pc))
			free.add(pc);
	}




	/**
	 * The logging and timeout settings are not kept, and each of these accessors throws.
	 */
	public PrintWriter getLogWriter() throws SQLException
	{
		throw new SQLException("mysql does not support getLogWriter().");
	}
	public void setLogWriter(PrintWriter out) throws SQLException
	{
		throw new SQLException("mysql does not support setLogWriter(PrintWriter).");
	}
	public void setLoginTimeout(int seconds) throws SQLException
	{
		throw new SQLException("mysql does not support setLoginTimeout(int).");
	}
	public int getLoginTimeout() throws SQLException
	{
		throw new SQLException("mysql does not support getLoginTimeout().");
	}
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException("mysql does not support getParentLogger().");
	}
}
