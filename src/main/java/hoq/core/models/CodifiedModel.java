package hoq.core.models;

/**
 * A BaseModel that also carries a code, e.g. a user's login code or a module's code.
 */
@SuppressWarnings("serial")
public class CodifiedModel extends BaseModel {

    private String code;

    public CodifiedModel() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }
}
