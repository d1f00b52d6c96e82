/*
 * Answers ResultSetMetaData questions from the gweMysqlColumn array of a result, indexing it with
 * the 1-based JDBC column number minus one. Name, table, display size, scale, signedness and
 * nullability come from the column objects. Every other question throws SQLException.
 */
package gwe.sql;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
* gweMysqlResultSetMetaData describes the columns of a result by its gweMysqlColumn objects.
*/

public class gweMysqlResultSetMetaData implements ResultSetMetaData, Serializable
{
	/**
	 * Kept as the reference passed in; index 0 is JDBC column 1.
	 */
	private gweMysqlColumn []columns;

	public gweMysqlResultSetMetaData(gweMysqlColumn []columns)
	{
		this.columns = columns;
	}

	public int getColumnCount() throws SQLException {return columns.length;}
	/**
	 * An index below 1 or above the column count ends in ArrayIndexOutOfBoundsException rather
	 * than SQLException.
	 */
	public String getColumnName(int column) throws SQLException {return columns[column-1].getName();}
	/**
	 * Label and name are the same value here.
	 */
	public String getColumnLabel(int column) throws SQLException {return columns[column-1].getName();}
	public String getTableName(int column) throws SQLException {return columns[column-1].getTable();}
	/**
	 * Display size is the column's length, and scale is its decimals, for example 2 for a
	 * decimal(8,2) column.
	 */
	public int getColumnDisplaySize(int column) throws SQLException {return columns[column-1].getLength();}
	public int getScale(int column) throws SQLException {return columns[column-1].getDecimals();}
	/**
	 * Signed is simply the opposite of the unsigned flag.
	 */
	public boolean isSigned(int column) throws SQLException {return !columns[column-1].isUnsigned();}
	public int isNullable(int column) throws SQLException
	{
		// Only two answers are given: columnNoNulls for a NOT NULL column and columnNullable
		// otherwise, never columnNullableUnknown.
		return columns[column-1].isNotNull() ? columnNoNulls : columnNullable;
	}

	/**
	 * This method and the ones below refuse with SQLException, so callers that probe optional
	 * metadata must catch it.
	 */
	public boolean isAutoIncrement(int column) throws SQLException
	{
		throw new SQLException("mysql does not support isAutoIncrement(int).");
	}
	public boolean isCaseSensitive(int column) throws SQLException
	{
		throw new SQLException("mysql does not support isCaseSensitive(int).");
	}
	public boolean isSearchable(int column) throws SQLException
	{
		throw new SQLException("mysql does not support isSearchable(int).");
	}
	public boolean isCurrency(int column) throws SQLException
	{
		throw new SQLException("mysql does not support isCurrency(int).");
	}
	public String getSchemaName(int column) throws SQLException
	{
		throw new SQLException("mysql does not support getSchemaName(int).");
	}
	public int getPrecision(int column) throws SQLException
	{
		throw new SQLException("mysql does not support getPrecision(int).");
	}
	public String getCatalogName(int column) throws SQLException
	{
		throw new SQLException("mysql does not support getCatalogName(int).");
	}
	public int getColumnType(int column) throws SQLException
	{
		throw new SQLException("mysql does not support getColumnType(int).");
	}
	public String getColumnTypeName(int column) throws SQLException
	{
		throw new SQLException("mysql does not support getColumnTypeName(int).");
	}
	public boolean isReadOnly(int column) throws SQLException
	{
		throw new SQLException("mysql does not support isReadOnly(int).");
	}
	public boolean isWritable(int column) throws SQLException
	{
		throw new SQLException("mysql does not support isWritable(int).");
	}
	public boolean isDefinitelyWritable(int column) throws SQLException
	{
		throw new SQLException("mysql does not support isDefinitelyWritable(int).");
	}
	public String getColumnClassName(int column) throws SQLException
	{
		throw new SQLException("mysql does not support getColumnClassName(int).");
	}
	/**
	 * unwrap and isWrapperFor refuse as well, so this object can't be unwrapped through JDBC, not
	 * even to its own class.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		throw new SQLException("mysql does not support unwrap(Class).");
	}
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		throw new SQLException("mysql does not support isWrapperFor(Class).");
	}
}
