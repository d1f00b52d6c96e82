package gwe.sql;

/**
 * String Buffer.
 */

class gweMysqlStringBuffer {
    /**
     * The value is used for character storage.
     */
    private char value[];

    /**
     * The count is the number of characters used.
     */
    private int count;

    /**
     * Constructs an empty string buffer with an initial
     * capacity of 16.
     */
    public gweMysqlStringBuffer() {
        this(16);
    }

    /**
     * Constructs an empty string buffer with the specified
     * initial capacity.
     *
     * @param      length   the initial capacity.
     * @exception  NegativeArraySizeException  if the <code>length</code>
     *               argument is less than <code>0</code>.
     */
    public gweMysqlStringBuffer(int length) {
	value = new char[length];
	count = 0;
    }

    /**
     * Converts to a string representing the data in this string buffer.
     * A new String object is allocated and initialized to contain the
     * character sequence currently represented by this string buffer.
     * This string is then returned.
     *
     * @return  a string representation of the string buffer.
     */
    public String toString() {
	return new String(value, 0, count);
    }

    public void append(String str) {
	// Null and empty strings append nothing and leave the buffer unchanged.
	if (str == null)
	    return;
        int len = str.length();
        if (len <= 0)
            return;
	int newcount = count + len;
	if (newcount > value.length)
	    expandCapacity(newcount);
	str.getChars(0, len, value, count);
	count = newcount;
    }


    public void append(char c) {
	int newcount = count + 1;
	if (newcount > value.length)
	    expandCapacity(newcount);
	value[count] = c;
	count++;
    }

    private void expandCapacity(int minimumCapacity) {
	// Doubling plus two; a capacity of 16 grows to 34. If that is still too small the exact need
	// is used, so appending 50 chars to an empty 16-char buffer gives 50.
	int newCapacity = (value.length + 1) * 2;
	// (length + 1) * 2 wraps negative past Integer.MAX_VALUE and is then capped there.
	if (newCapacity < 0) {
	    newCapacity = Integer.MAX_VALUE;
	} else if (minimumCapacity > newCapacity) {
	    newCapacity = minimumCapacity;
	}

	char newValue[] = new char[newCapacity];
	// Only the count used characters are copied; the spare capacity is not.
	System.arraycopy(value, 0, newValue, 0, count);
	value = newValue;
    }
}
