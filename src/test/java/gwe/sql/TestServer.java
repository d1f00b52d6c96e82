/*
 * Builds the three kinds of connection the tests use: a raw gweMysql session, a pool data source
 * and a direct gweMysqlConnection. All use UTF-8 and the same address, read once when the class
 * loads.
 */
package gwe.sql;

import java.sql.SQLException;

/**
 * Where the test server is: GWE_MYSQL_HOST and GWE_MYSQL_PORT, as scripts/with-mariadb.sh sets
 * them; database gwetest, passwordless account gwe.
 */
class TestServer {
  static final String HOST = setting("GWE_MYSQL_HOST", "127.0.0.1");
  static final int PORT = Integer.parseInt(setting("GWE_MYSQL_PORT", "3306"));

  /**
   * An unset variable yields the default, while an empty one is kept as empty.
   */
  static String setting(String name, String def) {
    String value = System.getenv(name);
    return (value == null) ? def : value;
  }

  static gweMysql mysql(boolean useSocketChannel) throws SQLException {
    gweMysql mysql = new gweMysql("UTF-8", useSocketChannel);
    mysql.Connect(HOST, PORT, "gwetest", "gwe", "");
    return mysql;
  }

  static gweMysqlConnectionPoolDataSource pool() {
    return new gweMysqlConnectionPoolDataSource(HOST, PORT, "gwetest", "gwe", "", "UTF-8", false);
  }

  static gweMysqlConnection connect() throws SQLException {
    return new gweMysqlConnection(HOST, PORT, "gwetest", "gwe", "", "UTF-8", false);
  }
}
