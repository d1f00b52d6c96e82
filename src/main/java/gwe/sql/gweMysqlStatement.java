/*
 * Implements the JDBC Statement interface by passing SQL text to a gweMysqlConnection and wrapping
 * what comes back. A query's gweMysqlResultSetCore is registered with the connection as its
 * current result set and read through a gweMysqlResultSetBuffer. An update returns a row count
 * plus an auto-increment value, which the statement keeps. The generated-key overloads of execute
 * and executeUpdate set the key column name and whether a key is reported, then run the plain
 * executeUpdate; getGeneratedKeys builds a one-column result from that state. Batches are SQL
 * strings queued in a Vector and run one by one through executeUpdate.
 */
package gwe.sql;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 * gweMysqlStatement
 * 基本的に、JDBC のメソッドをラップする役割り。
 */
public class gweMysqlStatement implements Statement {
  protected gweMysqlConnection connection;
  /**
   * Result set from the last execute(String) that returned true; getResultSet hands it out once
   * and clears it, and executeQuery sets it to null rather than storing its own result.
   */
  private gweMysqlResultSetBuffer result;
  private int max_field_size = 65535;
  private int max_rows = 50000000;
  private int timeout = 0;
  private int fetchDirection;
  private int fetchSize;
  private int resultSetType;
  private int resultSetConcurrency;
  /**
   * Pending batch SQL strings; ensureBatch creates it on first use, so it stays null until a batch
   * method is called.
   */
  private Vector batch = null;
  /**
   * Whether getGeneratedKeys returns a row; set by the constructor and by the generated-key
   * overloads, and it stays set for later plain executeUpdate calls.
   */
  private boolean hasAutoIncrementValue;
  protected static final String defIncrementColName = "AUTO_INCREMENT";
  /**
   * Label of the single column in getGeneratedKeys; the int-based overloads reset it to
   * AUTO_INCREMENT and the String[] overloads set it to the caller's name.
   */
  protected String autoIncrementColName;
  /**
   * Key from the latest executeUpdate; it is -1 until an update has run on this statement.
   */
  protected long autoIncrementValue;

  /**
   * hasAutoIncrementValue decides whether getGeneratedKeys reports a row until a generated-key
   * overload changes it.
   */
  public gweMysqlStatement(gweMysqlConnection conn,
                           int resultSetType,
                           int resultSetConcurrency,
                           boolean hasAutoIncrementValue) {
    this.connection = conn;
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    fetchDirection = ResultSet.FETCH_UNKNOWN;
    fetchSize = 0;
    this.hasAutoIncrementValue = hasAutoIncrementValue;
    this.autoIncrementColName = defIncrementColName;
    this.autoIncrementValue = -1L;
  }

  /**
   * executeQuery
   * Statementインターフェイスを実装
   */
  public ResultSet executeQuery(String sql) throws SQLException {
      result = null;
      // The connection's current result set is cleared before the SQL runs, so a query that throws
      // leaves no earlier result registered.
      connection.setCurResultSet(null);

      gweMysql query = connection.executeQuery(sql);
      gweMysqlResultSetCore core =
          new gweMysqlResultSetCore(query, this, resultSetType, resultSetConcurrency);
      // The new core is registered before the buffer is returned; because result was set to null
      // above, getResultSet after executeQuery returns null.
      connection.setCurResultSet(core);
      return new gweMysqlResultSetBuffer(core);
  }

  /**
   * executeUpdate
   * Statementインターフェイスを実装
   */
 public int executeUpdate(String sql) throws SQLException {
    connection.setCurResultSet(null);

    // Index 0 of the returned pair is the affected-row count and index 1 the auto-increment value,
    // kept for getGeneratedKeys.
    long[] aiinfo = connection.executeUpdate(sql);
    autoIncrementValue = aiinfo[1];
    // The long count is narrowed to int, so a count above Integer.MAX_VALUE does not fit and
    // wraps.
    return (int)aiinfo[0];
 }

  /**
   * execute
   * Statementインターフェイスを実装
   */
 public boolean execute(String sql) throws SQLException {
    connection.setCurResultSet(null);

    gweMysql query = connection.executeQuery(sql);
    // When the connection returns null no result set is built, result stays null and execute
    // returns false; true means a result is waiting for getResultSet.
    if (query == null) {
        result = null;
    } else {
        gweMysqlResultSetCore core =
            new gweMysqlResultSetCore(query, this, resultSetType, resultSetConcurrency);
        connection.setCurResultSet(core);
        result = new gweMysqlResultSetBuffer(core);
    }

    return (result != null);
 }

  /**
   * close
   * Statementインターフェイスを実装
   * 何もしない。
   */
 public void close() throws SQLException {
 }

  /**
   * getResultSet
   * Statementインターフェイスを実装
   */
  public ResultSet getResultSet() throws SQLException {
    // Hands the pending result over once: the field is cleared, so a second call returns null and
    // getMoreResults then returns false.
    gweMysqlResultSetBuffer tmp = result;
    result = null;
    return tmp;
  }

  /**
   * getUpdateCount
   * Statementインターフェイスを実装
   */
  public int getUpdateCount() throws SQLException {
    return -1;
  }


  /**
   * getMoreResults
   * Statementインターフェイスを実装
   */
  public boolean getMoreResults() throws SQLException {
    // True only while a result from execute(String) has not yet been taken by getResultSet;
    // nothing is closed or advanced here.
    return (result != null);
  }

  /**
   * getMoreCounts
   * Statementインターフェイスを実装
   */
 public int getMoreCounts() throws SQLException {
    return -1;
 }

  /**
   * getMaxFieldSize
   * Statementインターフェイスを実装
   */
  public int getMaxFieldSize() throws SQLException {
    return max_field_size;
  }

  /**
   * setMaxFieldSize
   * Statementインターフェイスを実装
   */
  public void setMaxFieldSize(int max) throws SQLException {
    max_field_size = max;
  }

  /**
   * getMaxRows
   * Statementインターフェイスを実装
   */
  public int getMaxRows() throws SQLException {
    return max_rows;
  }

  /**
   * setMaxRows
   * Statementインターフェイスを実装
   */
  public void setMaxRows(int max) throws SQLException {
    max_rows = max;
  }

  /**
   * setEscapeProcessing
   * Statementインターフェイスを実装
   */
 public void setEscapeProcessing(boolean enable) throws SQLException {
   throw new SQLException("mysql does not support escape processing.");
 }

  /**
   * getQueryTimeout
   * Statementインターフェイスを実装
   */
  public int getQueryTimeout() throws SQLException {
    return timeout;
  }

  /**
   * setQueryTimeout
   * Statementインターフェイスを実装
   */
  public void setQueryTimeout(int timeout) throws SQLException {
    this.timeout = timeout;
  }

  /**
   * cancel
   * Statementインターフェイスを実装
   */
  public void cancel() {
  }

  /**
   * getWarnings
   * Statementインターフェイスを実装
   */
  public final SQLWarning getWarnings() throws SQLException {
    return null;
  }

  /**
   * clearWarnings
   * Statementインターフェイスを実装
   */
  public void clearWarnings() throws SQLException {
  }

  /**
   * setCursorName
   * Statementインターフェイスを実装
   * 仮定するcalloutが、selected cursorをupdateするのに用いる名前。
   */
 public void setCursorName(String name) throws SQLException {
   throw new SQLException("mysql does not support cursors.");
 }

  /**
   * setFetchDirection
   * Statementインターフェイスを実装
   * 値を保持するだけ。
   */
 public void setFetchDirection(int direction) throws SQLException {
   fetchDirection = direction;
 }

 public int getFetchDirection() throws SQLException {
   return fetchDirection;
 }

 public void setFetchSize(int fetchSize) throws SQLException {
   this.fetchSize = fetchSize;
 }

 public int getFetchSize() throws SQLException {
   return fetchSize;
 }

 public int getResultSetConcurrency() throws SQLException {
   return resultSetConcurrency;
 }

 public int getResultSetType() throws SQLException {
   return resultSetType;
 }

 ////////////////////////////////////////////////////////////
 //
 // JDBC のサービスとして実装する。
 //

 private void ensureBatch() {
   if (batch == null) {
     batch = new Vector();
   }
 }

 /**
  * バッチステートメントとして new element: sql を加える。
  */
 public void addBatch(String sql) throws SQLException {
   // Statements are only queued here; nothing reaches the connection until executeBatch.
   ensureBatch();
   batch.addElement(sql);
 }

 /**
  * バッチをクリアする。
  */
 public void clearBatch() throws SQLException {
   // Creates the vector first so clearing works before any addBatch.
   ensureBatch();
   batch.removeAllElements();
 }

 /**
  * バッチ処理を実行する。
  * 各ステートメントを executeUpdate し、
  * updateCount[] リザルトに格納した配列を返す。
  */
 public int[] executeBatch() throws SQLException {
   // A batch that is empty or was never filled returns a zero-length array.
   ensureBatch();
   // Each slot holds the count of the statement at the same position; a statement that throws
   // ends the batch with a BatchUpdateException.
   int[] updateCounts = new int[batch.size()];
   for (int i = 0; i < updateCounts.length; i++) {
     updateCounts[i] = 0;
   }

   // Counts the statements run so far and is the slot the next count is written to.
   int current_index = 0;
   // The batch is emptied before it runs, so it is not run again, whether it succeeds or not.
   Enumeration e = ((Vector)batch.clone()).elements();
   // Emptying the batch is possible mid-run because the enumeration walks the clone, not the batch
   // itself.
   batch.removeAllElements();

   while (e.hasMoreElements()) {
     String elem = (String)e.nextElement();

     try {
       updateCounts[current_index] = executeUpdate(elem);
     } catch (SQLException b) {
       // The array passed along holds the counts of statements that succeeded before the failing
       // one and zeros after it; with three statements where the second fails it is {n1, 0, 0},
       // and the third never runs.
       throw new BatchUpdateException(b.getMessage(), updateCounts);
     }
     current_index++;
   }

   return updateCounts;
  }

  /**
   * getConnection
   * JDBCのStatementインターフェイスを実装。
   *
   */
  public Connection getConnection() throws SQLException {
    return this.connection;
  }


  // 再掲　JDBC3.0 ////////////////////////////////////////////////

  boolean hasAutoGeneratedKey() {
    // Read by getGeneratedKeys to decide between one row and none.
    return hasAutoIncrementValue;
  }

  public boolean getMoreResults(int current) throws SQLException {
    throw new SQLException("mysql does not support getMoreResults(int).");
  }

  public ResultSet getGeneratedKeys() throws SQLException {
    // One column labelled by autoIncrementColName and typed DECIMAL, with an empty table name.
    gweMysqlColumn[] column = new gweMysqlColumn[1];
    column[0] = new gweMysqlColumn("", autoIncrementColName, -1,
                                   java.sql.Types.DECIMAL, (short)-1, -1);
    Vector rows = new Vector();
    // With the flag set the single row holds the stored key, which is -1 if no update has run yet;
    // otherwise the result has zero rows.
    if (hasAutoGeneratedKey()) {
      Vector row = new Vector();
      row.add(new Long(autoIncrementValue));
      rows.add(row);
    }

    return new gweMysqlVectorResultSet(connection, column, rows);
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    // The name is reset before the mode is checked, so a column named by an earlier String[] call
    // is not carried over.
    autoIncrementColName = defIncrementColName;
    if (autoGeneratedKeys == Statement.RETURN_GENERATED_KEYS) {
      hasAutoIncrementValue = true;
    } else if (autoGeneratedKeys == Statement.NO_GENERATED_KEYS) {
      hasAutoIncrementValue = false;
    } else {
      // Any value other than the two Statement constants is rejected before the SQL is sent.
      throw new SQLException("Illegal argument at autoGeneratedKeys : executeUpdate(String, int).");
    }
    return executeUpdate(sql);
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    // Only the array {1}, the first column, is accepted; {2}, {1, 2} or an empty array throw
    // without running the SQL.
    if (columnIndexes.length == 1 && columnIndexes[0] == 1) {
      autoIncrementColName = defIncrementColName;
      hasAutoIncrementValue = true;
      return executeUpdate(sql);
    } else {
      throw new SQLException("Illegal argument : executeUpdate(String, int[]).");
    }
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    // Exactly one non-null name is accepted and becomes the column label in getGeneratedKeys;
    // {"id"} works, {"id", "name"} throws.
    if (columnNames.length == 1 && columnNames[0] != null) {
      autoIncrementColName = columnNames[0];
      hasAutoIncrementValue = true;
      return executeUpdate(sql);
    } else {
      throw new SQLException("Illegal argument : executeUpdate(String, String[]).");
    }
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    autoIncrementColName = defIncrementColName;
    if (autoGeneratedKeys == Statement.RETURN_GENERATED_KEYS) {
      hasAutoIncrementValue = true;
      // The SQL runs as an update so its key is stored, and false is returned because no result
      // set is kept.
      executeUpdate(sql);
      return false;
    } else {
      // Every value other than RETURN_GENERATED_KEYS takes this branch, not only
      // NO_GENERATED_KEYS: key reporting is turned off and the SQL goes through execute(String).
      hasAutoIncrementValue = false;
      return execute(sql);
    }
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    if (columnIndexes.length == 1 && columnIndexes[0] == 1) {
      autoIncrementColName = defIncrementColName;
      hasAutoIncrementValue = true;
      // Runs through executeUpdate so the key is captured, as execute(String, int) does.
      executeUpdate(sql);
      return false;
    } else {
      throw new SQLException("Illegal argument : execute(String, int[]).");
    }
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException {
    if (columnNames.length == 1 && columnNames[0] != null) {
      autoIncrementColName = columnNames[0];
      hasAutoIncrementValue = true;
      // Run as an update like the int[] form, so false is returned and getResultSet has nothing to
      // give.
      executeUpdate(sql);
      return false;
    } else {
      throw new SQLException("Illegal argument : execute(String, String[]).");
    }
  }

  public int getResultSetHoldability() throws SQLException {
    throw new SQLException("mysql does not support getResultSetHoldability().");
  }

  // JDBC4.0 ////////////////////////////////////////////////

  public void closeOnCompletion() throws SQLException {
    throw new SQLException("mysql does not support closeOnCompletion().");
  }

  public boolean isCloseOnCompletion() throws SQLException {
    throw new SQLException("mysql does not support isCloseOnCompletion().");
  }

  public boolean isClosed() throws SQLException {
    throw new SQLException("mysql does not support isClosed().");
  }

  public boolean isPoolable() throws SQLException {
    throw new SQLException("mysql does not support isPoolable().");
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    throw new SQLException("mysql does not support isWrapperFor(Class).");
  }

  public void setPoolable(boolean x) throws SQLException {
    throw new SQLException("mysql does not support setPoolable(boolean).");
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    throw new SQLException("mysql does not support unwrap(Class).");
  }
}
