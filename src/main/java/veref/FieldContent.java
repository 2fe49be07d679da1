package veref;

/** Un attribut de la classe notée. */
public class FieldContent {
}
