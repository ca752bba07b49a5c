package hoq.core.models;

/**
 * Base of the organization records (consumers, suppliers). Adds nothing to BaseModel except a
 * distinct type.
 */
@SuppressWarnings("serial")
public class IdentityModel extends BaseModel {
}
