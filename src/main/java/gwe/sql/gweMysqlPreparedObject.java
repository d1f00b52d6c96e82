/*
 * Pairs an arbitrary object with an integer length, both fixed at construction and read only
 * through getters.
 */
package gwe.sql;

class gweMysqlPreparedObject
{
	private int length;
	private Object obj;


	public gweMysqlPreparedObject(Object obj, int length)
	{
		this.length = length;
		this.obj = obj;
	}


	public int getLength()
	{
		return this.length;
	}


	public Object getObj()
	{
		return this.obj;
	}
}
