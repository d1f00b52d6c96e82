package gwe.sql;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
* gweMysqlColumn class is MySQL column information.
*/

public class gweMysqlColumn implements Serializable
{
	/**
	 * Holds one column's description from a result set. All fields are Strings or primitives, so
	 * the default serialized form covers them.
	 */
	String tableName;
	String columnName;
	int columnLength;
	int columnType;
	/**
	 * Each key and attribute test below checks one of the low eight bits. For example, a flag of 3
	 * makes both isNotNull and isPrimaryKey true.
	 */
	short columnFlag;
	int columnDecimals;


	public gweMysqlColumn(String TableName,String ColumnName,int ColumnLength,int ColumnType,short ColumnFlag,int ColumnDecimals)
	{
		tableName = TableName;
		columnName = ColumnName;
		columnLength = ColumnLength;
		columnType = ColumnType;
		columnFlag = ColumnFlag;
		columnDecimals = ColumnDecimals;
	}

	/**
	* @return table name
	*/
	public String getTable() {return tableName;}

	/**
	* @return column name
	*/
	public String getName() {return columnName;}

	/**
	* @return table name and column name in "TableName.ColumnName" form.
	*/
	public String getFullName() {return tableName.concat(".").concat(columnName);}

	/**
	* @return length of column
	*/
	public int getLength() {return columnLength;}


	/**
	* @return column type
	*/
	public int getType() {return columnType;}

	/**
	* @return decimal
	*/
	public int getDecimals() {return columnDecimals;}

	/**
	* @return true if the column is "Not Null".
	*/
	public boolean isNotNull() {if ((columnFlag & 1) > 0) return true;else return false;}

	/**
	* @return true if the column is the primary key.
	*/
	public boolean isPrimaryKey() {if ((columnFlag & 2) > 0) return true;else return false;}

	/**
	* @return true if the column is the unique key.
	*/
	public boolean isUniqueKey() {if ((columnFlag & 4) > 0) return true;else return false;}

	/**
	* @return true if the column could be a part of the multiple keys
	*/
	public boolean isMultipleKey() {if ((columnFlag & 8) > 0) return true;else return false;}

	/**
	* @return if the column is BLOB
	*/
	public boolean isBlob() {if ((columnFlag & 16) > 0) return true;else return false;}

	/**
	* @return true if the column is UNSIGNED
	*/
	public boolean isUnsigned() {if ((columnFlag & 32) > 0) return true;else return false;}

	/**
	* @return true if the column is ZEROFILL
	*/
	public boolean isZeroFill() {if ((columnFlag & 64) > 0) return true;else return false;}

	/**
	* @return true if the column is a part of keys. 
	*/
	public boolean isPartKey() {if ((columnFlag & 128) > 0) return true;else return false;}

	/**
	 * Writes only the default field form, with no extra data.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	/**
	 * Reads back exactly what writeObject wrote.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
	}


}
