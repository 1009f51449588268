/*
 * Base model object holding a type, display name, label and image key. isAvailable is always true
 * here, and subclasses narrow it by state.
 */
package pelmefen.clients.gateway.devices2;

/**
 * Base class in Integrator hierarchy.
 * 
 */
public class Entity {

	private EntityType type;
	private String displayName;
	private String label;
	private String image;

	protected Entity() {
		super();
	}

	public final void setType(EntityType type) {
		this.type = type;
	}

	public final EntityType getType() {
		return this.type;
	}

	public final void setDisplayName(String name) {
		this.displayName = name;
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	@Override
	public String toString() {
		// Returns null while no display name has been set.
		return this.getDisplayName();
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public boolean isAvailable() {
		return true;
	}
	
	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
}
