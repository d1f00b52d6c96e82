package gwe.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
* gweMysqlVectorResultSet is a read-only ResultSet over rows held in memory,
* a Vector of row Vectors, such as the keys that getGeneratedKeys returns.
*/

public class gweMysqlVectorResultSet extends gweMysqlResultSetBuffer
{
	public gweMysqlVectorResultSet(gweMysqlConnection conn,gweMysqlColumn []columns,Vector rows)
		throws SQLException
	{
		// The Vector holds rows already converted, so values are returned as stored.
		super(new VectorCore(conn,columns,rows));
	}

	/**
	* reads the given rows instead of a gweMysql result
	*/
	private static class VectorCore extends gweMysqlResultSetCore
	{
		private Vector rows;
		private int index = 0;

		VectorCore(gweMysqlConnection conn,gweMysqlColumn []columns,Vector rows)
		{
			// This constructor reads no columns from a gweMysql, so passing null is fine here.
			super(null,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY,conn.getEncoding(),columns);
			this.rows = rows;
		}

		public boolean next()
		{
			// index runs from 0, before the first row, up to rows.size(); it never passes the last
			// row.
			if (index >= rows.size()) return false;
			index++;
			return true;
		}

		public void close() {}

		public Object getObject(int columnIndex)
		{
			// Valid only after a true next(); before it, index-1 is -1 and get throws.
			Object value = ((Vector)rows.get(index-1)).get(columnIndex-1);
			last_null = (value == null);
			return value;
		}
	}
}
