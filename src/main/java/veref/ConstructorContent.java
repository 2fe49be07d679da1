package veref;

/** Un constructeur de la classe notée. */
public class ConstructorContent {
}
