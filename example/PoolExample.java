/*
 * Runs one round trip against a MySQL server through the pool. It borrows a connection, recreates
 * the fruit table and inserts two rows with one PreparedStatement reused for both. It then reads
 * the rows back in id order and prints id, name and price. The server address comes from the
 * environment, while the database and account are fixed.
 */
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import gwe.sql.gweMysqlConnectionPoolDataSource;

/**
 * Takes a connection from the pool, creates a table, inserts two rows through a
 * PreparedStatement and prints them back. The server is GWE_MYSQL_HOST:GWE_MYSQL_PORT.
 */
public class PoolExample {
  public static void main(String[] args) throws Exception {
    String host = System.getenv().getOrDefault("GWE_MYSQL_HOST", "127.0.0.1");
    int port = Integer.parseInt(System.getenv().getOrDefault("GWE_MYSQL_PORT", "3306"));
    gweMysqlConnectionPoolDataSource pool =
        new gweMysqlConnectionPoolDataSource(host, port, "gwetest", "gwe", "", "UTF-8", false);
    Connection conn = pool.getPooledConnection().getConnection();

    Statement stmt = conn.createStatement();
    stmt.executeUpdate("drop table if exists fruit");
    stmt.executeUpdate("create table fruit (id int auto_increment primary key, name varchar(20), price decimal(6,2))");

    PreparedStatement insert = conn.prepareStatement("insert into fruit (name, price) values (?, ?)");
    insert.setString(1, "apple");
    insert.setBigDecimal(2, new BigDecimal("1.20"));
    insert.executeUpdate();
    insert.setString(1, "pear's");
    insert.setBigDecimal(2, new BigDecimal("0.85"));
    insert.executeUpdate();

    ResultSet rs = stmt.executeQuery("select id, name, price from fruit order by id");
    while (rs.next()) {
      System.out.println(rs.getInt("id") + " " + rs.getString("name") + " " + rs.getBigDecimal("price"));
    }
    conn.close();
  }
}
