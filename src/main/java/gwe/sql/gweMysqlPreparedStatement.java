package gwe.sql;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Types;
import java.util.Calendar;

/**
 * gweMysqlPreparedStatement
 * puts each ? value in as an SQL literal and runs the text through gweMysqlStatement.
 */
public class gweMysqlPreparedStatement extends gweMysqlStatement implements PreparedStatement {
  private String sql;
  private Object[] params;

  public gweMysqlPreparedStatement(gweMysqlConnection conn,
                                   String sql,
                                   int resultSetType,
                                   int resultSetConcurrency,
                                   boolean hasAutoIncrementValue) {
    super(conn, resultSetType, resultSetConcurrency, hasAutoIncrementValue);
    this.sql = sql;
    int count = 0;
    for (int i = 0; i < sql.length(); i++) {
      if (sql.charAt(i) == '?') count++;
    }
    params = new Object[count];
  }

  /**
   * the SQL with each ? replaced by the literal of its parameter
   */
  private String buildSQL() throws SQLException {
    StringBuffer out = new StringBuffer();
    int param = 0;
    for (int i = 0; i < sql.length(); i++) {
      char c = sql.charAt(i);
      if (c == '?') appendLiteral(out, params[param++]);
      else out.append(c);
    }
    return out.toString();
  }

  private void appendLiteral(StringBuffer out, Object x) throws SQLException {
    if (x == null) {
      out.append("NULL");
    } else if (x instanceof Number) {
      out.append(x.toString());
    } else if (x instanceof gweMysqlPreparedObject) {
      gweMysqlPreparedObject obj = (gweMysqlPreparedObject)x;
      byte[] bytes = new byte[obj.getLength()];
      try {
        new DataInputStream((InputStream)obj.getObj()).readFully(bytes);
      } catch (Exception e) {
        throw new SQLException("gweMysqlPreparedStatement : can not read the stream : " + e);
      }
      appendLiteral(out, bytes);
    } else if (x instanceof byte[]) {
      out.append("X'");
      for (byte b : (byte[])x) {
        out.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
      }
      out.append('\'');
    } else {
      String s = x.toString();
      out.append('\'');
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
          case 0:      out.append("\\0"); break;
          case '\n':   out.append("\\n"); break;
          case '\r':   out.append("\\r"); break;
          case '\032': out.append("\\Z"); break;
          case '\'':
          case '"':
          case '\\':   out.append('\\').append(c); break;
          default:     out.append(c);
        }
      }
      out.append('\'');
    }
  }

  public ResultSet executeQuery() throws SQLException {
    return executeQuery(buildSQL());
  }

  public int executeUpdate() throws SQLException {
    return executeUpdate(buildSQL());
  }

  public boolean execute() throws SQLException {
    return execute(buildSQL());
  }

  public void addBatch() throws SQLException {
    addBatch(buildSQL());
  }

  public void clearParameters() throws SQLException {
    for (int i = 0; i < params.length; i++) params[i] = null;
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    if (parameterIndex < 1 || parameterIndex > params.length) {
      throw new SQLException("gweMysqlPreparedStatement Error : setObject(int, Object, int).");
    }
    params[parameterIndex-1] = x;
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
    setObject(parameterIndex, x, targetSqlType);
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    setObject(parameterIndex, null, sqlType);
  }

  public void setByte(int parameterIndex, byte x) throws SQLException {
    setObject(parameterIndex, Byte.valueOf(x), Types.TINYINT);
  }

  public void setShort(int parameterIndex, short x) throws SQLException {
    setObject(parameterIndex, Short.valueOf(x), Types.SMALLINT);
  }

  public void setInt(int parameterIndex, int x) throws SQLException {
    setObject(parameterIndex, Integer.valueOf(x), Types.INTEGER);
  }

  public void setLong(int parameterIndex, long x) throws SQLException {
    setObject(parameterIndex, Long.valueOf(x), Types.BIGINT);
  }

  public void setFloat(int parameterIndex, float x) throws SQLException {
    setObject(parameterIndex, Float.valueOf(x), Types.FLOAT);
  }

  public void setDouble(int parameterIndex, double x) throws SQLException {
    setObject(parameterIndex, Double.valueOf(x), Types.DOUBLE);
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    setObject(parameterIndex, x, Types.DECIMAL);
  }

  public void setString(int parameterIndex, String x) throws SQLException {
    setObject(parameterIndex, x, Types.VARCHAR);
  }

  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    setObject(parameterIndex, x, Types.VARBINARY);
  }

  public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
    setObject(parameterIndex, x, Types.DATE);
  }

  public void setTime(int parameterIndex, java.sql.Time x) throws SQLException {
    setObject(parameterIndex, x, Types.TIME);
  }

  public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException {
    setObject(parameterIndex, x, Types.TIMESTAMP);
  }

  public void setDate(int parameterIndex, java.sql.Date x, Calendar cal) throws SQLException {
    setObject(parameterIndex, x, Types.DATE);
  }

  public void setTime(int parameterIndex, java.sql.Time x, Calendar cal) throws SQLException {
    setObject(parameterIndex, x, Types.TIME);
  }

  public void setTimestamp(int parameterIndex, java.sql.Timestamp x, Calendar cal) throws SQLException {
    setObject(parameterIndex, x, Types.TIMESTAMP);
  }

  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
    setObject(parameterIndex, new gweMysqlPreparedObject(x, length), Types.LONGVARBINARY);
  }

  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    setBinaryStream(parameterIndex, x.getBinaryStream(), (int)x.length());
  }

  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    throw new SQLException("mysql does not support setBoolean(int, boolean).");
  }

  public void setObject(int parameterIndex, Object x) throws SQLException {
    throw new SQLException("mysql does not support setObject(int, Object).");
  }

  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new SQLException("mysql does not support setAsciiStream(int, InputStream, int).");
  }

  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new SQLException("mysql does not support setUnicodeStream(int, InputStream, int).");
  }

  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
    throw new SQLException("mysql does not support setCharacterStream(int, Reader, int).");
  }

  public void setRef(int parameterIndex, Ref x) throws SQLException {
    throw new SQLException("mysql does not support setRef(int, Ref).");
  }

  public void setClob(int parameterIndex, Clob x) throws SQLException {
    throw new SQLException("mysql does not support setClob(int, Clob).");
  }

  public void setArray(int parameterIndex, Array x) throws SQLException {
    throw new SQLException("mysql does not support setArray(int, Array).");
  }

  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    throw new SQLException("mysql does not support setNull(int, int, String).");
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    throw new SQLException("mysql does not support getMetaData().");
  }

  // JDBC3.0 ////////////////////////////////////////////////

  public void setURL(int parameterIndex, URL x) throws SQLException {
    throw new SQLException("mysql does not support setURL(int, URL).");
  }

  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw new SQLException("mysql does not support getParameterMetaData().");
  }

  // JDBC4.0 ////////////////////////////////////////////////

  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
    throw new SQLException("mysql does not support setAsciiStream(int, InputStream).");
  }

  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
    throw new SQLException("mysql does not support setAsciiStream(int, InputStream, long).");
  }

  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
    throw new SQLException("mysql does not support setBinaryStream(int, InputStream).");
  }

  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
    throw new SQLException("mysql does not support setBinaryStream(int, InputStream, long).");
  }

  public void setBlob(int parameterIndex, InputStream x) throws SQLException {
    throw new SQLException("mysql does not support setBlob(int, InputStream).");
  }

  public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
    throw new SQLException("mysql does not support setBlob(int, InputStream, long).");
  }

  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    throw new SQLException("mysql does not support setCharacterStream(int, Reader).");
  }

  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
    throw new SQLException("mysql does not support setCharacterStream(int, Reader, long).");
  }

  public void setClob(int parameterIndex, Reader reader) throws SQLException {
    throw new SQLException("mysql does not support setClob(int, Reader).");
  }

  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
    throw new SQLException("mysql does not support setClob(int, Reader, long).");
  }

  public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    throw new SQLException("mysql does not support setNCharacterStream(int, Reader).");
  }

  public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
    throw new SQLException("mysql does not support setNCharacterStream(int, Reader, long).");
  }

  public void setNClob(int parameterIndex, NClob x) throws SQLException {
    throw new SQLException("mysql does not support setNClob(int, NClob).");
  }

  public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    throw new SQLException("mysql does not support setNClob(int, Reader).");
  }

  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
    throw new SQLException("mysql does not support setNClob(int, Reader, long).");
  }

  public void setNString(int parameterIndex, String x) throws SQLException {
    throw new SQLException("mysql does not support setNString(int, String).");
  }

  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    throw new SQLException("mysql does not support setRowId(int, RowId).");
  }

  public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
    throw new SQLException("mysql does not support setSQLXML(int, SQLXML).");
  }

}
