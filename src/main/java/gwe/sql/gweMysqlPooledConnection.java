/*
 * Wraps one JDBC connection so a single object serves both as the pool's PooledConnection and as
 * the Connection handed to callers. Nearly every Connection method forwards unchanged to the
 * wrapped connection. close() instead passes this wrapper back to the owning data source through
 * storeConnection and leaves the wrapped connection open. Equality and hashing follow the identity
 * of the wrapped connection. Connection and statement event listeners are accepted but ignored.
 */
package gwe.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;



public class gweMysqlPooledConnection implements PooledConnection, Connection
{
	/**
	 * The driver connection that the forwarding methods call; its reference identity drives equals
	 * and hashCode, and a null value is what isClosed reports as closed.
	 */
	private Connection org_conn = null;
	/**
	 * Data source that receives this wrapper when close() is called; it is set only in the
	 * constructor.
	 */
	private gweMysqlConnectionPoolDataSource	pool = null;


	/**
	 * Neither argument is checked, so a null conn gives a wrapper that isClosed reports as closed
	 * and whose forwarding methods throw NullPointerException.
	 */
	public gweMysqlPooledConnection(gweMysqlConnectionPoolDataSource pool, 
										Connection conn)
	{
		this.pool	= pool;
		this.org_conn 	= conn;
	}





	/**
	 * Listeners are dropped without being stored, so no connection-closed or error events ever
	 * reach a pool manager; the pool learns of a release only through close().
	 */
	public void addConnectionEventListener(ConnectionEventListener l)
	{
	}


	public void removeConnectionEventListener(ConnectionEventListener l)
	{
	}





	/**
	 * Taken from the wrapped connection so that it stays consistent with equals, which compares
	 * wrapped connections by reference.
	 */
	public int hashCode()
	{
		return org_conn.hashCode();
	}


	/**
	 * Wrappers a and b built around one connection c are equal even though a != b, while wrappers
	 * around two distinct driver connections never are.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		if (! (obj instanceof gweMysqlPooledConnection))
			return false;
		gweMysqlPooledConnection pc = (gweMysqlPooledConnection) obj;

		return (org_conn == pc.org_conn);
	}

	
	/**
	 *  Returns this connection to the pool instead of closing it.
	 */
	public void close() throws SQLException
	{
		// Auto-commit, the read-only flag and any uncommitted transaction are left as they are
		// here, and storeConnection receives the wrapper rather than the raw connection.
		pool.storeConnection(this);
	}




	/**
	 * Package-private access to the raw driver connection for other classes in gwe.sql, bypassing
	 * the forwarding methods.
	 */
	Connection getOrgConnection()
	{
		return this.org_conn;
	}



	/**
	 *  Gets the connection attribute of the gweMysqlPooledConnection object
	 *
	 *@return                   The connection value
	 */
	public Connection getConnection() throws SQLException
	{
		// Returns the wrapper itself rather than org_conn, so a caller's close() runs the pooling
		// close() above instead of closing the driver connection.
		return this;
	}


	public boolean isClosed() throws SQLException
	{
		// Closed means only that no connection is wrapped; the driver is not asked, and close()
		// does not change this, so a wrapper handed back to the pool still reports open.
		return (this.org_conn == null) ? true : false;
	}


	/**
	 * From here on each method forwards to org_conn unchanged; statements, metadata and LOBs are
	 * the driver's own objects, not wrapped.
	 */
	public Statement createStatement() throws SQLException
	{
		return this.org_conn.createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return this.org_conn.prepareStatement(sql);
	}
	public CallableStatement prepareCall(String sql) throws SQLException
	{
		return this.org_conn.prepareCall(sql);
	}
	public String nativeSQL(String sql) throws SQLException
	{
		return this.org_conn.nativeSQL(sql);
	}
	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		this.org_conn.setAutoCommit(autoCommit);
	}
	public boolean getAutoCommit() throws SQLException
	{
		return this.org_conn.getAutoCommit();
	}
	public void commit() throws SQLException
	{
		this.org_conn.commit();
	}
	public void rollback() throws SQLException
	{
		this.org_conn.rollback();
	}




	public DatabaseMetaData getMetaData() throws SQLException
	{
		return this.org_conn.getMetaData();
	}



	public void setReadOnly(boolean readOnly) throws SQLException
	{
		this.org_conn.setReadOnly(readOnly);
	}
	public boolean isReadOnly() throws SQLException
	{
		return this.org_conn.isReadOnly();
	}
	public void setCatalog(String catalog) throws SQLException
	{
		this.org_conn.setCatalog(catalog);
	}
	public String getCatalog() throws SQLException
	{
		return this.org_conn.getCatalog();
	}
	public void setTransactionIsolation(int level) throws SQLException
	{
		this.org_conn.setTransactionIsolation(level);
	}
	public int getTransactionIsolation() throws SQLException
	{
		return this.org_conn.getTransactionIsolation();
	}



	public SQLWarning getWarnings() throws SQLException
	{
		return this.org_conn.getWarnings();
	}
	public void clearWarnings() throws SQLException
	{
		this.org_conn.clearWarnings();
	}
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return this.org_conn.createStatement(resultSetType,  resultSetConcurrency);
	}
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return this.org_conn.prepareStatement(sql, resultSetType,  resultSetConcurrency);
	}
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return this.org_conn.prepareCall(sql, resultSetType,  resultSetConcurrency);
	}
	public Map getTypeMap() throws SQLException
	{
		return this.org_conn.getTypeMap();
	}
	public void setTypeMap(Map map) throws SQLException
	{
		this.org_conn.setTypeMap(map);
	}






	public void setHoldability(int holdability) throws SQLException 
	{
		this.org_conn.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException 
	{
		return this.org_conn.getHoldability();
	}


	public Savepoint setSavepoint() throws SQLException 
	{
		return this.org_conn.setSavepoint();
	}


	public Savepoint setSavepoint(String name) throws SQLException 
	{
		return this.org_conn.setSavepoint(name);
	}


	public void rollback(Savepoint savepoint) throws SQLException 
	{
		this.org_conn.rollback(savepoint);
	}


	public void releaseSavepoint(Savepoint savepoint) throws SQLException 
	{
		this.org_conn.releaseSavepoint(savepoint);
	}


	public Statement createStatement(int resultSetType,
									 int resultSetConcurrency, int resultSetHoldability)
							  throws SQLException 
	{
		return this.org_conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}


	public PreparedStatement prepareStatement(String sql, int resultSetType,
											  int resultSetConcurrency, int resultSetHoldability)
									   throws SQLException 
	{
		return this.org_conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}


	public CallableStatement prepareCall(String sql, int resultSetType,
										 int resultSetConcurrency,
										 int resultSetHoldability)
								  throws SQLException 
	{
		return this.org_conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}


	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
									   throws SQLException 
	{
		return this.org_conn.prepareStatement(sql, autoGeneratedKeys);
	}


	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
									   throws SQLException 
	{
		return this.org_conn.prepareStatement(sql, columnIndexes);
	}


	public PreparedStatement prepareStatement(String sql, String[] columnNames)
									   throws SQLException 
	{
		return this.org_conn.prepareStatement(sql, columnNames);
	}


	/**
	 * As with the connection listeners, statement event listeners are ignored and no statement
	 * events are produced.
	 */
	public void addStatementEventListener(StatementEventListener l)
	{
	}


	public void removeStatementEventListener(StatementEventListener l)
	{
	}


	public Clob createClob() throws SQLException
	{
		return this.org_conn.createClob();
	}
	public Blob createBlob() throws SQLException
	{
		return this.org_conn.createBlob();
	}
	public NClob createNClob() throws SQLException
	{
		return this.org_conn.createNClob();
	}
	public SQLXML createSQLXML() throws SQLException
	{
		return this.org_conn.createSQLXML();
	}
	public boolean isValid(int timeout) throws SQLException
	{
		return this.org_conn.isValid(timeout);
	}
	/**
	 * Declared with the narrower SQLClientInfoException, which Connection allows and which matches
	 * what the wrapped setClientInfo throws.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		this.org_conn.setClientInfo(name, value);
	}
	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		this.org_conn.setClientInfo(properties);
	}
	public String getClientInfo(String name) throws SQLException
	{
		return this.org_conn.getClientInfo(name);
	}
	public Properties getClientInfo() throws SQLException
	{
		return this.org_conn.getClientInfo();
	}
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		return this.org_conn.createArrayOf(typeName, elements);
	}
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException
	{
		return this.org_conn.createStruct(typeName, attributes);
	}
	public void setSchema(String schema) throws SQLException
	{
		this.org_conn.setSchema(schema);
	}
	public String getSchema() throws SQLException
	{
		return this.org_conn.getSchema();
	}
	/**
	 * Aborting acts on the driver connection directly and sends nothing to the pool.
	 */
	public void abort(Executor executor) throws SQLException
	{
		this.org_conn.abort(executor);
	}
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		this.org_conn.setNetworkTimeout(executor, milliseconds);
	}
	public int getNetworkTimeout() throws SQLException
	{
		return this.org_conn.getNetworkTimeout();
	}
	/**
	 * Both wrapper queries consult only the driver connection, so this class's own type is never
	 * matched.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return this.org_conn.unwrap(iface);
	}
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return this.org_conn.isWrapperFor(iface);
	}
}
