/*
 * Combines all four listener interfaces, so one implementation receives every callback.
 */
package cn.edu.solvetro.levin.persistence.listener;

public interface AllInOneListener extends PrimaryKeyListener,
		SimpleAttributeListener, EntityAttributeListener,
		CollectionAttributeListener {
}
