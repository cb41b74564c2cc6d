/*
 * Empty abstract base that implements ig.c_2 without adding any members.
 */
package app.reflect.annotations;

public abstract class AbstractArgumentBase implements ig.c_2 {

}
