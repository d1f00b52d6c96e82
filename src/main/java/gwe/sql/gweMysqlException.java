package gwe.sql;

import java.sql.SQLException;

/**
* gweMysqlException is thrown by gweMysql and its packets.
*/

public class gweMysqlException extends SQLException
{
	/**
	 * Being a SQLException, it is caught wherever SQLException is.
	 */
	public gweMysqlException(String message)
	{
		super(message);
	}
}
