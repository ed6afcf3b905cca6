package access;

/** Stand-in for the UC account SDK: listener of the access gateway, handed to AccountService.init. */
public interface AccessListener {
}
